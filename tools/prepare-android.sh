#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (cwd = project dir), after
# maven-dependency-plugin copied every AAR to target/aar-files/.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. aapt (Debian's) compiles app + AAR resources -> R.java for the app package and for every
#     AAR package that has resources, and target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric
# Needs: unzip, aapt (Debian package aapt), /usr/share/android-framework-res/framework-res.apk
# (Debian package android-framework-res).
set -euo pipefail
PKG=${1:?manifest package}
T=${2:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
mkdir -p "$T/aar" "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

# 1. unpack (only AARs newer than the last run); unzip's exit 11 ('nothing matched') is not an error
uz() { unzip -qqo "$@" || [ $? -eq 11 ]; }
stamp=$T/aar/.unpacked
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -e "$stamp" ] || [ "$f" -nt "$stamp" ] || [ ! -e "$T/classes/.aar-classes" ]; then
    rm -rf "$d"; mkdir -p "$d"
    uz "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then uz "$d/classes.jar" -d "$T/classes"; fi
    for j in "$d"/libs/*.jar; do
      if [ -f "$j" ]; then uz "$j" -d "$T/classes"; fi
    done
    # make newer AAR resources digestible for Debian's aapt 1 and its framework-res.apk (API 29):
    #  - android:lStar (API 31) is unknown there: drop it
    #  - <id name="x"/> is newer syntax: <item type="id" name="x"/>
    #  - <attr format=".." name="android:x"/> inside a styleable counts as a redefinition: drop format
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/ ?android:lStar="[^"]*"//g' -e '/<attr name="android:lStar" *\/>/d' -e '/<item name="android:lStar"/d' \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    fi
  fi
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions"
touch "$stamp" "$T/classes/.aar-classes"

# 2. aapt
resargs=(-S src/main/res)
pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then resargs+=(-S "$d/res"); fi
  # an R class is needed for every AAR whose R.txt is not empty
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$GEN"; mkdir -p "$GEN"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${resargs[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 3. Robolectric's view of the app (read from the test class path)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
