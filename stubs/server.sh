#!/usr/bin/env bash
# Starts or stops the stand-in server (stubs/server/StandInServer.java) on 127.0.0.1:443.
# start makes its self-signed certificate, the trust store and the hosts file that the test and
# start JVMs are given (see pom.xml's argLine), all under target/stubs.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stubs
password=standin
case "${1:-}" in
start)
    bash stubs/server.sh stop
    mkdir -p $dir
    rm -f $dir/server.p12 $dir/truststore.p12 $dir/server.crt
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 -dname CN=localhost \
        -ext SAN=dns:localhost,dns:vision.googleapis.com,ip:127.0.0.1 \
        -keystore $dir/server.p12 -storetype PKCS12 -storepass $password 2> /dev/null
    keytool -exportcert -alias standin -keystore $dir/server.p12 -storepass $password -file $dir/server.crt 2> /dev/null
    keytool -importcert -noprompt -alias standin -file $dir/server.crt \
        -keystore $dir/truststore.p12 -storetype PKCS12 -storepass $password 2> /dev/null
    printf '127.0.0.1 localhost vision.googleapis.com %s\n' "$(hostname)" > $dir/hosts
    java stubs/server/StandInServer.java $dir/server.p12 $password 443 > $dir/server.log 2>&1 &
    echo $! > $dir/server.pid
    for _ in $(seq 60); do
        grep -q 'stand-in server on' $dir/server.log && exit 0
        kill -0 "$(cat $dir/server.pid)" 2> /dev/null || break
        sleep 1
    done
    cat $dir/server.log >&2
    exit 1
    ;;
stop)
    [ -f $dir/server.pid ] && kill "$(cat $dir/server.pid)" 2> /dev/null || true
    rm -f $dir/server.pid
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
