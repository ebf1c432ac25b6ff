#!/usr/bin/env bash
# Starts or stops the stub server (stubs/StubServer.java) that stands in for the app's remote hosts.
#   bash stubs/server.sh start [FEEDS_DIR]   serve the feeds in FEEDS_DIR (default stubs/feeds);
#                                            a server already serving that folder is kept
#   bash stubs/server.sh stop
# The first start makes the self-signed certificate for rss.vatican.va: target/stub-tls/server.p12
# for the server, target/stub-tls/truststore.p12 for the app's JVMs.
set -e
cd "$(dirname "$0")/.."
run=target/stub-server
tls=target/stub-tls

stop() {
  if [ -f $run/pid ]; then
    pid=$(cat $run/pid)
    kill "$pid" 2>/dev/null || true
    while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
    rm -f $run/pid
  fi
}

case "$1" in
start)
  feeds=$(realpath "${2:-stubs/feeds}")
  if [ -f $run/pid ] && kill -0 "$(cat $run/pid)" 2>/dev/null && [ "$(cat $run/feeds)" = "$feeds" ]; then
    exit 0
  fi
  stop
  mkdir -p $run $tls
  if [ ! -f $tls/truststore.p12 ]; then
    rm -f $tls/*
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=rss.vatican.va \
      -ext SAN=dns:rss.vatican.va -keystore $tls/server.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -alias stub -keystore $tls/server.p12 -storepass changeit -file $tls/stub.pem >/dev/null 2>&1
    keytool -importcert -noprompt -alias stub -file $tls/stub.pem -keystore $tls/truststore.p12 \
      -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  fi
  echo "$feeds" > $run/feeds
  java stubs/StubServer.java stubs "$feeds" $tls/server.p12 > $run/log 2>&1 < /dev/null &
  echo $! > $run/pid
  for _ in $(seq 150); do
    grep -q ready $run/log 2>/dev/null && exit 0
    kill -0 "$(cat $run/pid)" 2>/dev/null || break
    sleep 0.2
  done
  echo "stub server did not start:" >&2; cat $run/log >&2; exit 1
  ;;
stop) stop ;;
*) echo "usage: $0 start [FEEDS_DIR] | stop" >&2; exit 2 ;;
esac
