#!/usr/bin/env bash
# Makes, at build time, the TLS key pair of the stand-in servers (standin.p12, for -Djavax.net.ssl.keyStore) and a
# trust store holding only its certificate (truststore.p12, for -Djavax.net.ssl.trustStore). The certificate names
# every host of the hosts file. Remade when the host names change; nothing of it is committed.
# Usage: standin-tls.sh <output folder> <hosts file> <store password>
set -euo pipefail
out=$1 hosts=$2 pass=$3
san="ip:127.0.0.1$(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) printf ",dns:%s", $i}')"
[ -f "$out/truststore.p12" ] && [ "$(cat "$out/names" 2>/dev/null)" = "$san" ] && exit 0
rm -rf "$out" && mkdir -p "$out"
keytool -genkeypair -keystore "$out/standin.p12" -storetype PKCS12 -storepass "$pass" -alias standin -keyalg RSA \
  -keysize 2048 -validity 3650 -dname "CN=stand-in servers on this machine" -ext "SAN=$san"
keytool -exportcert -keystore "$out/standin.p12" -storepass "$pass" -alias standin -file "$out/standin.crt"
keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$pass" -alias standin \
  -file "$out/standin.crt"
echo "$san" > "$out/names"
