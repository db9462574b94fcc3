#!/bin/sh
# Backend stand-in settings: a hosts file that maps every host name the code names to this
# machine, and a PKCS12 key store (self-signed certificate for all those names) that the
# stand-in serves with and the app's JVM trusts. Usage: make-keys.sh <project dir> <out dir> [address, default 127.0.0.1]
set -e
src="$1/src"; out="$2"; address="${3:-127.0.0.1}"
mkdir -p "$out"
[ -f "$out/backend.p12" ] && grep -q "^$address " "$out/hosts" 2>/dev/null && exit 0
names=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+' "$src" | sed -E 's#https?://##' | grep -vE '^[0-9.]+$' | sort -u)
: > "$out/hosts"
san=""
for n in $names; do
  echo "$address $n" >> "$out/hosts"
  san="$san${san:+,}dns:$n"
done
echo "127.0.0.1 localhost" >> "$out/hosts"
rm -f "$out/backend.p12"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=backend stand-in" -ext "SAN=$san,ip:$address" \
  -keystore "$out/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
