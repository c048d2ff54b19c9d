#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, runs aapt over the app's and the AARs'
# resources (R classes to generated sources, a resources apk for Robolectric), and puts the AARs'
# classes beside the app's classes.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
GEN="$T/generated-sources/aapt"; X="$T/aar-x"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN" "$X"; mkdir -p "$GEN" "$X" "$T/classes" "$T/aar-test" "$T/test-classes/com/android/tools"
RES=(); PKGS=()
for aar in "$T"/aar/*.aar; do
  n="$(basename "$aar" .aar)"; d="$X/$n"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  # test-scope AARs (Robolectric's): their classes join the test class path only
  if [[ "$n" == monitor-* || "$n" == espresso-* ]]; then cp "$d/classes.jar" "$T/aar-test/${n%%-[0-9]*}.jar"; continue; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
  rm -rf "$T/classes/META-INF"
  # the old support library's res clash with androidx 1.0's: their classes only
  case "$n" in appcompat-v7-*|support-*|animated-vector-drawable-*|cursoradapter-28*|exifinterface-*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && PKGS+=("$p")
done
PKGS+=(android.support.v7.appcompat android.support.compat)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=io.elteza.finlyapp
P
