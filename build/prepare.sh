#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
T=target
IP=${1:-127.0.0.1}  # the address the backend stand-in listens on
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=(-S src/main/res)
pkgs=(io.rong.imkit io.rong.imlib com.terenceframe)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    dest=$T/classes
    case "$d" in *androidx.test*) dest=$T/test-classes;; esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
rm -f $T/generated-sources/r/com/solsano/tyzx/Manifest.java  # the app has its own (tyzx/Manifest.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solsano.tyzx
EOP
# The backend stand-in: every host the app names resolves to this machine (jdk.net.hosts.file), and a
# certificate for them is made here so HTTPS calls reach it too.
hosts=$(grep -rhoE 'https?://[a-z0-9.-]+\.[a-z]+' src/main/java | sed -E 's#https?://##' | sort -u)
{ for h in $hosts; do echo "$IP $h"; done; } > $T/hosts
if [ ! -f $T/trust.p12 ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore $T/backend.p12 -storetype PKCS12 -storepass changeit -alias backend -keyalg RSA \
    -validity 3650 -dname CN=backend -ext "SAN=${san%,}" >/dev/null 2>&1
  keytool -exportcert -keystore $T/backend.p12 -storepass changeit -alias backend -file $T/backend.cer >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/trust.p12 -storetype PKCS12 -storepass changeit -alias backend \
    -file $T/backend.cer >/dev/null 2>&1
fi
