#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin). Maven puts no AAR on a class path, so
# this takes the AARs that maven-dependency-plugin copied to target/aars/<scope>/ apart:
#  - main-scope classes.jar and libs/*.jar are unpacked into target/classes, test-scope ones into
#    target/aars/test-classes (added to surefire's class path);
#  - the libraries' res/ folders and the app's src/main/res go through Debian's aapt, which writes
#    R.java for the app and each library package and packs target/resources.ap_;
#  - com/android/tools/test_config.properties tells Robolectric where the manifest and the
#    resources are.
# Arguments: min SDK, target SDK.
set -euo pipefail
min_sdk=$1
target_sdk=$2
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$aars/x" "$aars/res" "$aars/test-classes" "$target/generated-sources/r"
mkdir -p "$aars/x" "$aars/res" "$aars/test-classes" "$target/classes" "$target/generated-sources/r" \
         "$target/test-config/com/android/tools"

unpack_jars() { # $1 = unpacked AAR, $2 = destination of its classes
    local jar
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
}

packages=()
res_dirs=()
for scope in compile runtime test; do
    [ -d "$aars/$scope" ] || continue
    for aar in "$aars/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$aars/x/$name
        unzip -qo "$aar" -d "$dir"
        if [ "$scope" = test ]; then
            unpack_jars "$dir" "$aars/test-classes"
            continue
        fi
        unpack_jars "$dir" "$target/classes"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res=$aars/res/$name
            cp -r "$dir/res" "$res"
            # aapt1 reads neither the <id name=".."/> shorthand nor android:lStar (API 31); lStar
            # becomes an attribute of the library's own, and R's field gets its name back below.
            { grep -rlE '<id name=|android:lStar' "$res" || true; } | while read -r f; do
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
                           s#android:lStar#lStar#g' "$f"
            done
            if grep -rq '<attr name="lStar"' "$res" && ! grep -rq '<attr name="lStar" format' "$res" "$aars/res/lstar" 2>/dev/null; then
                mkdir -p "$aars/res/lstar/values"
                echo '<resources><attr name="lStar" format="float"/></resources>' > "$aars/res/lstar/values/attrs.xml"
            fi
            res_dirs+=("$res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$pkg" ] && packages+=("$pkg")
        fi
    done
done
[ -d "$aars/res/lstar" ] && res_dirs+=("$aars/res/lstar")

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
for r in "${res_dirs[@]}"; do args+=(-S "$r"); done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
[ -n "$extra" ] && args+=(--extra-packages "$extra")
args+=(-I "$framework" --min-sdk-version "$min_sdk" --target-sdk-version "$target_sdk"
       -J "$target/generated-sources/r" -F "$target/resources.ap_")
aapt "${args[@]}"

find "$target/generated-sources/r" -name R.java -exec \
    sed -i 's/ColorStateListItem_lStar\b/ColorStateListItem_android_lStar/' {} +
# androidx.core's ColorStateListInflaterCompat reads both names: the same index under the other one
find "$target/generated-sources/r" -name R.java -exec \
    sed -i 's/^\(\s*public static final int\) ColorStateListItem_android_lStar = \([0-9]*\);/&\n\1 ColorStateListItem_lStar = \2;/' {} +

cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telnenix.legal
EOF
