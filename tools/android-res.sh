#!/usr/bin/env bash
# Build step (Maven runs it at generate-sources): Maven puts no AAR on a class path, so this
# unpacks each AAR's classes (main ones into target/classes, test ones into target/test-classes),
# hands each AAR's res/ to Debian's aapt, which makes R for the app and for every AAR package
# with resources plus the resource package with the assets, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for scope in main test; do
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        unzip -q -o -p "$aar" classes.jar > "$T/aar-classes.jar"
        unzip -q -o "$T/aar-classes.jar" -d "$out"
        if unzip -Z1 "$aar" | grep '^res/.\+[^/]$' >/dev/null; then
            mkdir -p "$T/aar-res/$name"
            unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$T/aar-res/$name"
            res_args+=(-S "$T/aar-res/$name/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-res/$name/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
rm -rf "$T/aar-classes.jar" "$T/classes/META-INF" "$T/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$T/resources.ap_
android_custom_package=org.pelrovex.tjg
EOF
