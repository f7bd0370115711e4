#!/bin/bash
# Unpacks the AARs that the pom copies to target/aar-files (Maven puts no AAR on a class path): their
# classes go into target/classes. Then compiles src/main/res with every AAR's res through Debian's aapt:
# writes R.java for the app, the project's other packages and each AAR's package, the resource APK,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PACKAGES=com.vellara.biztravel:com.vellara.library:com.example.gaomap:com.example.carsservicinglibrary:com.example.paymentlibrary
mkdir -p $T/aar $T/classes
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../../aar-files/$(basename "$f")")
    (cd $T/classes && jar xf "../aar/$(basename "$f" .aar)/classes.jar" && { find META-INF -type f ! -name "*.kotlin_module" -delete 2>/dev/null || true; })
    # aapt 1 predates the <id name=".."/> shorthand of newer AARs
    if [ -d "$d/res" ]; then find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +; fi
  fi
done
RES=(-S src/main/res)
for d in $T/aar/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  PACKAGES="$PACKAGES:$pkg"
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J $T/generated-sources/r --extra-packages "$PACKAGES" -F $T/resources.apk
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$ROOT/$T/resources.apk
android_custom_package=cn.vellara.biztravel
PROPS
