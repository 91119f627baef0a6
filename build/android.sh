#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), runs aapt on src/main/res and the AARs' res/
# (R.java for the app and every library package, and the .ap_ Robolectric reads), and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p $out/aar $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=(-S src/main/res)
packages=com.solvalio.library:com.ccb.sdk:top.zibin.luban:cn.dorvanor.encryptdemo
for aar in $out/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd $out/classes && jar xf "../../$j" && rm -rf META-INF)
    done
    touch "$dir/.done"
  fi
  # ultimaterecyclerview: only its divider decorations are used, which need no resources (its res/
  # clashes with swipelayout's attributes)
  case $name in com.marshalchen.ultimaterecyclerview.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$pkg
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$packages"
# the app ships its own Manifest class (src/main/java/com/lorletia/module/mashanghua/Manifest.java)
rm -f $out/generated-sources/r/com/lorletia/module/mashanghua/Manifest.java
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lorletia.module.mashanghua
PROPS
