#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into
# target/classes, test-scope ones into target/test-classes), then runs Debian's aapt once to make
# R and the resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for scope in compile test; do
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/res.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/res.ap_
EOF
