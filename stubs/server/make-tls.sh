#!/usr/bin/env bash
# Backend stand-in: makes its TLS key store (server.p12) and a trust store holding its certificate
# (truststore.p12), both PKCS12 with password changeit, for every host name in stubs/server/hosts
# (and each name on a "# tls-only:" line there).
# Usage: make-tls.sh <output dir> <hosts file>. Does nothing when both files exist and are newer than the hosts file.
set -euo pipefail
OUT=$1 HOSTS=$2
[ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.p12" ] && [ "$OUT/server.p12" -nt "$HOSTS" ] && exit 0
KEYTOOL=keytool
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL=$JAVA_HOME/bin/keytool
SAN=$( (grep -v '^#' "$HOSTS"; sed -n 's/^# tls-only: *\([^ ]*\).*/\1/p' "$HOSTS") | tr -s ' \t' '\n' | grep '\.' | grep -v '^127\.' | sort -u | sed 's/^/dns:/' | paste -sd, -)
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.pem"
"$KEYTOOL" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=gateway-prod.example, O=backend stand-in" \
  -ext "SAN=$SAN" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stub -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -file "$OUT/server.pem"
"$KEYTOOL" -importcert -noprompt -alias stub -file "$OUT/server.pem" -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
