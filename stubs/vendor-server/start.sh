#!/bin/bash
# STAND-IN (test/development only): starts VendorServer.java, the stand-in for the vendor's HTTPS
# servers, in the background, and prints the JVM options that point the program at it.
# Usage: stubs/vendor-server/start.sh [DIR]        (DIR default: target/vendor-server; port: $VENDOR_PORT or 443)
#        stubs/vendor-server/start.sh stop [DIR]
# DIR (generated once, not tracked) holds keystore.p12 (self-signed certificate for every vendor host
# name in src/main/java), truststore.p12, hosts (those names -> 127.0.0.1), files/ (served files;
# files/UPGRADE/easydraw.txt defaults to the program's own VERSION), pid and log.
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
if [ "$1" = stop ]; then D=${2:-$ROOT/target/vendor-server}; [ -f "$D/pid" ] && kill "$(cat "$D/pid")" && rm "$D/pid"; exit 0; fi
mkdir -p "${1:-$ROOT/target/vendor-server}"; D=$(cd "${1:-$ROOT/target/vendor-server}" && pwd); cd "$ROOT"
PW=vendorstub; PORT=${VENDOR_PORT:-443}
NAMES=$(grep -rhoE '[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)*\.example\b' src/main/java | sort -u)
if [ ! -f "$D/truststore.p12" ] || [ "$(cat "$D/names" 2>/dev/null)" != "$NAMES" ]; then
	rm -f "$D/keystore.p12" "$D/truststore.p12"
	keytool -genkeypair -alias vendor -keyalg RSA -keysize 2048 -validity 3650 -dname CN=vendor.example \
		-ext "SAN=$(echo $NAMES | sed 's/[^ ]*/dns:&/g; s/ /,/g')" -keystore "$D/keystore.p12" -storetype PKCS12 -storepass $PW >&2
	keytool -exportcert -alias vendor -keystore "$D/keystore.p12" -storepass $PW -file "$D/vendor.cer" >&2
	keytool -importcert -noprompt -alias vendor -file "$D/vendor.cer" -keystore "$D/truststore.p12" -storetype PKCS12 -storepass $PW >&2
	echo "$NAMES" > "$D/names"
fi
# jdk.net.hosts.file replaces name lookup entirely: keep localhost and this machine's name resolvable
for h in localhost $(hostname) $NAMES; do echo "127.0.0.1 $h"; done > "$D/hosts"
mkdir -p "$D/files/UPGRADE"
[ -f "$D/files/UPGRADE/easydraw.txt" ] || grep -oP '\bVERSION\s*=\s*"\K[^"]+' src/main/java/Constants/CL_Constants.java > "$D/files/UPGRADE/easydraw.txt"
if ! { [ -f "$D/pid" ] && kill -0 "$(cat "$D/pid")" 2>/dev/null; }; then
	nohup java stubs/vendor-server/VendorServer.java "$PORT" "$D/keystore.p12" $PW "$D/files" > "$D/log" 2>&1 &
	echo $! > "$D/pid"
	for i in $(seq 60); do grep -q listening "$D/log" && break; kill -0 "$(cat "$D/pid")" 2>/dev/null || { cat "$D/log" >&2; exit 1; }; sleep 0.5; done
fi
echo "-Djdk.net.hosts.file=$D/hosts -Djavax.net.ssl.trustStore=$D/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PW"
