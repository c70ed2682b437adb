#!/bin/bash
# Unpacks each AAR that the pom copied to target/aar and puts its classes on the classpath (target/classes), and makes
# R for the app and for every library package, and the resources APK that Robolectric reads, with
# Debian's aapt, from src/main/res and the res of each AAR.
set -e
cd "$(dirname "$0")/.."
aar=target/aar; gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes/com/android/tools
res=(); pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -e "$d/.classes-done" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd target/classes && jar xf "$OLDPWD/$j" && rm -rf META-INF)
    done
    # this aapt reads <item type="id"> but not the newer <id> tag
    find "$d" -path '*/res/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    touch "$d/.classes-done"
  fi
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.syvitra.tingshushenqi
PROPS
