#!/bin/sh
# Run by Maven (generate-sources) in the project folder, after maven-dependency-plugin
# copied every AAR (compile and test scope) into target/aars. It puts each AAR's
# classes.jar into target/classes (so on the compile and test class path), generates
# R.java for the app and for each AAR package with the same ids, builds the resource
# apk Robolectric loads, and writes Robolectric's test_config.properties.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "aapt.sh: needs Debian's packages: apt-get install aapt android-framework-res" >&2; exit 1
fi
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS=""
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  # androidx.core's res/ repeats support-compat 28's resources (aapt refuses both): its classes only
  case $aar in */androidx.core.core-*) ;; *) [ -d "$d/res" ] && RES="$RES -S $d/res" ;; esac
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS -I $FW \
  -J $T/generated-sources/r --extra-packages "${PKGS#:}" \
  -F $T/resources.ap_
# the project keeps its own Manifest class (the push permission name): build that one alone
rm -f $T/generated-sources/r/com/fentazo/auctions/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fentazo.auctions
PROPS
