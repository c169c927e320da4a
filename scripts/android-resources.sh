#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar and target/test-aar, puts each main AAR's
# classes on the class path (extracted into target/classes), and runs Debian's aapt over
# the app's and the AARs' resources: R.java for the app and every AAR package, and a
# resources .ap_ (with manifest and assets) that Robolectric loads via test_config.properties.
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "need Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"

unpack() { rm -rf "${1%.aar}" && mkdir -p "${1%.aar}" && (cd "${1%.aar}" && jar xf "$1"); }

for aar in "$out"/test-aar/*.aar; do unpack "$aar"; done

res=(-S "$base/src/main/res")
pkgs=()
for aar in "$out"/aar/*.aar; do
  unpack "$aar"
  dir=${aar%.aar}
  (cd "$out/classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=cn.org.bratevio.pdict
PROPS
