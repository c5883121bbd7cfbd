#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R with Debian's aapt (see shared/BUILD.md).
# Usage: aapt.sh <build directory>
set -euo pipefail
T=$1
cd "$(dirname "$0")"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/test-config/com/android/tools"
unz() { unzip -o -q "$@" || [ $? -eq 11 ]; }
res=() pkgs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$T/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $kind = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
    dir=$T/aar/$name
    rm -rf "$dir" && mkdir -p "$dir" && unz "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unz "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unz "$jar" -d "$out"; done
    if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values*/*.xml 2>/dev/null || true
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.talrito.fanyi
PROPS
