#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) has copied every AAR to target/aars/<groupId>.<artifactId>-<version>.aar
#   0. unzips each AAR to target/aar/<groupId>.<artifactId>-<version>/
#   1. puts the classes of every AAR (classes.jar + libs/*.jar) into target/classes, the first entry
#      of Maven's compile and test class paths (kotlinc, javac, surefire);
#   2. runs Debian's aapt2 over src/main/res + every AAR's res against framework-res (API 29):
#      R.java for the app package and, with the same ids, for every AAR package
#      -> target/generated-sources/r, and the resource APK -> target/resources.ap_ ;
#      build/stable-ids.txt pins the resource ids that the code writes as numbers;
#   3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes.
# Usage: android-res.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1 TARGET=$2 PKG=$3
AARS=$TARGET/aar
FLAT=$TARGET/res-flat
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt2 >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

# --- 0. unzip the AARs ---------------------------------------------------------------------------
rm -rf "$AARS"; mkdir -p "$AARS" "$FLAT"
for aar in "$TARGET"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$AARS/$(basename "$aar" .aar)
  mkdir -p "$d"
  # unzip exits 11 when none of the names is in the archive
  unzip -qqo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
done
# core >= 1.7 declares android:lStar (API 31), which framework-res (API 29) lacks
find "$AARS" -path '*/res/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'

# --- 1. AAR classes -> target/classes --------------------------------------------------------
mkdir -p "$TARGET/classes"
find "$AARS" \( -path '*/libs/*.jar' -o -name classes.jar \) -type f | sort | while read -r jar; do
  unzip -qqo "$jar" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
done

# --- 2. aapt2 ----------------------------------------------------------------------------------
# compile each AAR's res once (kept between builds), the app's res every time
flats=()
pkgs=()
while read -r man; do
  dir=$(dirname "$man") name=$(basename "$(dirname "$man")")
  if [ -d "$dir/res" ]; then
    [ -f "$FLAT/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$FLAT/$name.zip"
    flats+=(-R "$FLAT/$name.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -n1)
  # an R class only for libraries whose code uses one (R.txt missing or not empty)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && { [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; } && pkgs+=("$p")
done < <(find "$AARS" -maxdepth 2 -name AndroidManifest.xml | sort)
rm -f "$FLAT/app.zip"
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
# the UI kit stand-in (stubs/) reads the app's ids through its own R
pkgs+=(com.netease.nim.avchatkit)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
# overlays: the last one wins, so the app's res come last
aapt2 link -o "$APK" --manifest "$MANIFEST" -I "$FW" --auto-add-overlay \
  --stable-ids "$BASE/build/stable-ids.txt" "${flats[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --extra-packages "$extra"
# the first commit holds the Manifest class that aapt2 makes from the manifest's <permission>: build that one
rm -f "$GEN/${PKG//.//}/Manifest.java"

# --- 3. Robolectric: test_config.properties on the test class path ------------------------------
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
