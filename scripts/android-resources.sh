#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aar/ (app libraries) and target/test-aar/ (Robolectric's AARs).
#  1. unzips each AAR to target/aar/<name>/ and puts its classes (classes.jar, libs/*.jar) in
#     target/classes, or target/test-classes for test AARs: Maven never puts an .aar on a class path;
#  2. runs aapt (v1, Debian package "aapt") against Debian's framework-res.apk (API 29) to
#     generate R.java for the app package and for every library package that has resources,
#     into target/generated-sources/aapt, and packages the compiled resources (and
#     src/main/assets, if any) into target/resources.ap_, which Robolectric loads.
# Usage: android-resources.sh <project basedir> <project build directory>
set -euo pipefail

basedir=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
    echo "android-resources.sh: needs aapt and $framework (apt-get install -y aapt android-framework-res)" >&2
    exit 1
fi

# <aar file> <classes destination>: unzips the AAR next to itself, copies its classes.
unpack_aar() {
    local file=$1 dest=$2 dir jar
    dir=${file%.aar}
    rm -rf "$dir"
    unzip -qo "$file" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qqo "$jar" -d "$dest"
    done
}

mkdir -p "$target/classes" "$target/test-classes"
rm -rf "$gen"
mkdir -p "$gen"

res_args=()
packages=()
for file in "$target"/aar/*.aar; do
    [ -f "$file" ] || continue
    unpack_aar "$file" "$target/classes"
    dir=${file%.aar}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    # A library whose code uses its own R class ships a non-empty R.txt.
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
for file in "$target"/test-aar/*.aar; do
    [ -f "$file" ] || continue
    unpack_aar "$file" "$target/test-classes"
done

assets_args=()
[ -d "$basedir/src/main/assets" ] && assets_args=(-A "$basedir/src/main/assets")
extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" \
    -I "$framework" \
    -S "$basedir/src/main/res" "${res_args[@]}" \
    "${assets_args[@]}" \
    -J "$gen" "${extra[@]}" \
    -F "$target/resources.ap_"
