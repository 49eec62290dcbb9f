#!/usr/bin/env bash
# Starts the stub server, the project's stand-in for the app's backend (see
# stubs/server/src/stubserver/StubServer.java). It compiles the server into target/server/classes,
# writes target/server/hosts (every host the app's code names, and localhost, mapped to
# 127.0.0.1; for -Djdk.net.hosts.file) and makes the server's key pair (target/server/server.p12,
# SAN = those hosts) and the trust store holding its certificate (target/server/truststore.p12,
# password "stubserver"), again whenever the list of hosts changes.
#
#   bash stubs/server/run.sh               runs it in the foreground (Ctrl-C stops it)
#   bash stubs/server/run.sh --background  starts it in the background, returns once it listens;
#                                          it stops when the calling process (the Maven JVM) ends
#   bash stubs/server/run.sh --stop        stops the background server
#
# It listens on 127.0.0.1:443 (HTTPS) and 127.0.0.1:80 (HTTP), which needs root. The setting
# STUB_SERVER_ADDR=127.0.0.N puts it (and the hosts file) on another loopback address, so that
# several checkouts can run their own server side by side. Its data is every data/*.json file.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
out=$base/target/server
pass=stubserver
addr=${STUB_SERVER_ADDR:-127.0.0.1}
pidfile=$out/server.pid
log=$out/server.log
mkdir -p "$out"

stop() {
    [ -f "$pidfile" ] || return 0
    local pid
    pid=$(cat "$pidfile")
    # only the process this script started: its command line names the server's main class
    if [ -r "/proc/$pid/cmdline" ] && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q stubserver.StubServer; then
        kill "$pid"
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f "$pidfile"
}

if [ "${1:-}" = --stop ]; then
    stop
    exit 0
fi

# compile
rm -rf "$out/classes"
javac -encoding UTF-8 -d "$out/classes" "$base"/stubs/server/src/stubserver/*.java

# hosts: every host named in the sources, lower case, plus localhost
{
    echo localhost
    for dir in "$base/src/main/java" "$base/stubs/src"; do
        if [ -d "$dir" ]; then grep -rhoE "https?://[a-zA-Z0-9.-]+" "$dir" || true; fi
    done | sed -E 's#^https?://##' | tr 'A-Z' 'a-z' | grep -E '^[a-z0-9]([a-z0-9-]*[a-z0-9])?(\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)*$'
} | sort -u > "$out/hosts.list.new"
sed "s/^/$addr /" "$out/hosts.list.new" > "$out/hosts"

# key pair and trust store, made again when the hosts changed
echo "$addr" >> "$out/hosts.list.new"
if ! cmp -s "$out/hosts.list.new" "$out/hosts.list" || [ ! -f "$out/server.p12" ] || [ ! -f "$out/truststore.p12" ]; then
    rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
    san="ip:$addr$(grep -v "^$addr\$" "$out/hosts.list.new" | sed 's/^/,dns:/' | tr -d '\n')"
    keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stub server" -ext "SAN=$san" \
        -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" 2>/dev/null
    keytool -exportcert -rfc -alias stubserver -keystore "$out/server.p12" -storetype PKCS12 \
        -storepass "$pass" -file "$out/server.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stubserver -file "$out/server.crt" \
        -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$pass" 2>/dev/null
fi
mv "$out/hosts.list.new" "$out/hosts.list"

cmd=(java -cp "$out/classes" stubserver.StubServer --data "$base/stubs/server/data" --address "$addr"
     --keystore "$out/server.p12" --storepass "$pass")

if [ "${1:-}" != --background ]; then
    exec "${cmd[@]}"
fi

stop
nohup "${cmd[@]}" --parent-pid "$PPID" < /dev/null > "$log" 2>&1 &
echo $! > "$pidfile"
for _ in $(seq 300); do
    if grep -q "stub server ready" "$log"; then
        echo "stub server started (pid $(cat "$pidfile"), log $log)"
        exit 0
    fi
    kill -0 "$(cat "$pidfile")" 2>/dev/null || break
    sleep 0.1
done
echo "stub server did not start:" >&2
cat "$log" >&2
stop
exit 1
