#!/usr/bin/env bash
# Makes the stand-in API server's key (server.p12) and a trust store holding only its certificate
# (trust.p12), both with password "stubpass", in the folder given. Kept once made.
set -euo pipefail
dir=$1
mkdir -p "$dir"
cd "$dir"
[ -f server.p12 ] && [ -f trust.p12 ] && exit 0
rm -f server.p12 trust.p12 stub.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -keystore server.p12 -storetype PKCS12 -storepass stubpass
keytool -exportcert -alias stub -keystore server.p12 -storepass stubpass -file stub.cer
keytool -importcert -noprompt -alias stub -file stub.cer -keystore trust.p12 -storetype PKCS12 -storepass stubpass
