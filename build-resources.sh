#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to BUILD/aars (classes onto BUILD/classes, the class path of compile and test)
# and runs Debian's aapt over the app's and the libraries' resources: R classes into BUILD/generated-sources/r and the
# binary resources Robolectric loads into BUILD/resources.ap_.
# Usage: build-resources.sh BUILD FRAMEWORK_RES_APK
set -euo pipefail
build=$1
framework=$2
root=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$build/aar" "$build/classes" "$build/generated-sources/r"
res_args=()
packages=()
for aar in "$build"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$build/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$build/classes" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects some newer library syntax: rewrite the unpacked copies
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/<id name=/<item type="id" name=/g' \
                -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -S "$root/src/main/res" "${res_args[@]}" \
    -M "$root/src/main/AndroidManifest.xml" \
    -A "$root/src/main/assets" \
    -I "$framework" \
    -J "$build/generated-sources/r" \
    -F "$build/resources.ap_" \
    --extra-packages "$extra"
