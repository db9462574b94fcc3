#!/bin/sh
# Backend stand-in settings: a hosts file that maps every host name the code names (and the image
# store's upload hosts, named by the served upload SDK's Zone.zone0) to this machine, and a PKCS12
# key store (self-signed certificate for all those names) that the stand-in serves with and the
# app's JVM trusts. Usage: make-keys.sh <project dir> <out dir> [address, default 127.0.0.1]
set -e
src="$1/src"; out="$2"; address="${3:-127.0.0.1}"
mkdir -p "$out"
sdk=$(ls "$HOME"/.m2/repository/com/qiniu/qiniu-android-sdk/*/qiniu-android-sdk-*.jar | tail -1)
names=$( (grep -rhoE 'https?://[a-zA-Z0-9.-]+' "$src" | sed -E 's#https?://##'
  javap -c -cp "$sdk" com.qiniu.android.common.Zone | sed -n '/static {}/,/zone0/s#.*// String ##p') | grep -vE '^[0-9.]+$' | sort -u)
[ -f "$out/backend.p12" ] && [ "$(sed -n "s/^$address //p" "$out/hosts" 2>/dev/null | grep -vx localhost)" = "$names" ] && exit 0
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
