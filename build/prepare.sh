#!/bin/bash
# Build step run by Maven at generate-sources: puts the AARs' classes and the
# Glide 3.7.0 classes (retargeted at androidx, as Jetifier did) on the class path,
# and has aapt make the R classes and the resources apk that Robolectric loads.
set -e
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
RES=(-S "$BASE/src/main/res")
PKGS=""
for a in "$T"/aars/*.aar; do
    n="$(basename "$a" .aar)"
    d="$T/aar/$n"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q -o "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d "$T/classes"; done
    fi
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
        RES+=(-S "$d/res")
        p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        PKGS="$PKGS${PKGS:+:}$p"
    fi
done
if [ ! -f "$T/glide.done" ]; then
    java "$BASE/build/Jetify.java" "$T"/glide/glide-*.jar "$T/classes"
    touch "$T/glide.done"
fi
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
    "${RES[@]}" "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
