#!/usr/bin/env bash
# Android part of the Maven build (exec-maven-plugin, generate-sources): unpacks the AAR libraries
# that build-classpath listed, puts their classes on the main or test class path, and compiles the
# resources with Debian's aapt into R classes and a resource package for Robolectric.
set -euo pipefail
mkdir -p "$1/classes" "$1/test-classes" "$1/generated-sources/r"
out=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$out/aar

# unpack <aar file> <class folder>: prints the unpacked folder
unpack() {
    local rel=${1#*/repository/}
    local name
    name=$(echo "$rel" | awk -F/ '{ NF -= 2; g = $1; for (i = 2; i < NF; i++) g = g "." $i; print g "_" $NF }')
    local dir=$aar/$name
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && jar xf "$j")
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 refuses some library resources as shipped
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
            find "$dir/res" \( -path '*/layout*' -o -path '*/menu*' \) -name '*.xml' -exec \
                sed -i 's/"@id\//"@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    echo "$dir"
}

main=$(tr ':' '\n' < "$aar/main.txt")
res_args=()
packages=()
for f in $main; do
    dir=$(unpack "$f" "$out/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for f in $(tr ':' '\n' < "$aar/test.txt"); do
    echo "$main" | grep -qxF "$f" || unpack "$f" "$out/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$out/generated-sources/r" --extra-packages "$extra" \
    -F "$out/resources.ap_"
