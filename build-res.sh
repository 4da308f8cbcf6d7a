#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin has copied every AAR to target/aar/<artifact>.aar
# 1) aapt: R.java for the app + every library package, and the resource apk (.ap_) for Robolectric
# 2) javac the R classes, unzip the AARs' classes.jar into target/android-classes (kotlinc -classpath, surefire additionalClasspathElements)
# 3) write com/android/tools/test_config.properties for Robolectric's binary resource mode
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target; PKG=com.talvelix.computerlibrary
FW=/usr/share/android-framework-res/framework-res.apk
for a in "$T"/aar/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
RES=(); for d in "$T"/aar/*/res; do [ -d "$d" ] && RES+=(-S "$d"); done
LIBPKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/*/AndroidManifest.xml | sort -u | paste -sd: -)
rm -rf "$T/r-src"; C=$T/android-classes; rm -rf "$C"
mkdir -p "$T/r-src" "$C" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets -I "$FW" \
  --extra-packages "$LIBPKGS" -J "$T/r-src" -F "$T/app.ap_"
javac -nowarn -d "$C" $(find "$T/r-src" -name R.java)
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d "$C" -x 'META-INF/*' 2>/dev/null  # monitor's .kotlin_module crashes kotlinc 1.7
done
# kotlin-android-extensions is built for kotlin-compiler-embeddable (com.intellij shaded); kotlin-maven-plugin runs the plain compiler
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$T/kae.rules"
java -jar /usr/share/java/jarjar.jar process "$T/kae.rules" "$T/kae-shaded.jar" "$T/kae.jar"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
P
