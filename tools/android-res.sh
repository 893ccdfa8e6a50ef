#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes), and has Debian's aapt make R and the resource apk from src/main/res and every
# AAR's res/, in the app's packages and in each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.tallevan.core resources app com.tallevan.collage"
mkdir -p "$T/classes" "$T/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for file in "$T"/aars/*.aar; do
  aar="$T/aars/$(basename "$file" .aar)"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  [ -d "$aar/res" ] || continue
  # aapt 10 refuses <id name="x"/> in values (it takes the same id as an item), and a framework
  # attribute that a styleable declares again with a format (constraintlayout); the plain reference it takes.
  { grep -rlE '<id name=|format="[^"]*" name="android:' "$aar/res" || true; } | xargs -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g'
  res_args+=(-S "$aar/res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# Assets: src/main/assets, plus each font that its fonts_paths names, copied from Debian's fonts-dejavu-core.
rm -rf "$T/assets" && cp -r src/main/assets "$T/assets"
for font in $(sed -n 's/.*=//p' src/main/assets/fonts_paths); do
  mkdir -p "$(dirname "$T/assets/$font")" && cp "/usr/share/fonts/truetype/dejavu/$(basename "$font")" "$T/assets/$font"
done
extra=$(printf '%s\n' $APP_PACKAGES "${packages[@]}" | sort -u | grep -vx com.tallevan.core | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A "$T/assets" "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
