#!/bin/sh
# Run by the pom (exec-maven-plugin, phase generate-sources) in the project folder,
# after maven-dependency-plugin has copied the AARs to target/aar (compile scope)
# and target/aar-test (test scope).
# 1. unpacks each AAR to target/aar*/NAME/ and puts the classes of its classes.jar
#    (and libs/*.jar) into target/classes (test AARs: target/test-classes), which
#    are on javac's and surefire's class paths;
# 2. runs Debian's aapt (v1) over src/main/res and every AAR's res/, writing
#    R.java for the app and for every library package whose code uses R
#    (target/generated-sources/r) and the resource apk target/resources.ap_.
set -eu
T="$(pwd)/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs Debian's packages: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unpack() { # $1: folder of .aar files, $2: folder for their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

RES="-S src/main/res"
PKGS=""
for dir in "$T"/aar/*/; do
  if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
  if [ -s "$dir/R.txt" ]; then
    PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" $RES $ASSETS \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
