#!/usr/bin/env bash
# Starts the app: brings the stub server up, runs the manifest's launcher activity under
# Robolectric (src/test/java/br/com/nortavex/AppRunner.java), which prints the main grid's labels
# and saves target/screen.png, then stops the server.
set -e
cd "$(dirname "$0")"
bash stubs/server.sh start
trap 'bash stubs/server.sh stop' EXIT
mvn -q -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
