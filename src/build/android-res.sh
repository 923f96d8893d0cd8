#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar/main (compile/runtime scope) and target/aar/test (test scope):
#   sh src/build/android-res.sh <basedir> <build directory>
# 1. unpacks each AAR and copies its classes.jar content into target/classes (main AARs) or
#    target/test-classes (test-only AARs), so javac and surefire see the classes;
# 2. runs Debian's aapt over the app's res/ plus every AAR's res/, writing R.java for the app
#    package and for every library package (--extra-packages) and the resource APK for Robolectric.
set -eu
BASEDIR=$1
TARGET=$2
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/r
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# copy a jar's content (without META-INF) into a class directory; some jars (e.g. the empty
# support-v4 umbrella) hold nothing but META-INF, which would make unzip -x fail with exit code 11
classes_into() {
  if unzip -Z1 "$1" | grep -qv '^META-INF/'; then unzip -qo "$1" -x 'META-INF/*' -d "$2"; fi
}

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$GEN"
RES="-S $BASEDIR/src/main/res"
PKGS=""
for scope in main test; do
  if [ "$scope" = main ]; then CLASSES=$TARGET/classes; else CLASSES=$TARGET/test-classes; fi
  for aar in "$AAR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then classes_into "$dir/classes.jar" "$CLASSES"; fi
    for lib in "$dir"/libs/*.jar; do
      if [ -f "$lib" ]; then classes_into "$lib" "$CLASSES"; fi
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      PKGS="$PKGS${PKGS:+:}$pkg"
    fi
  done
done

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  $RES \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$PKGS" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
