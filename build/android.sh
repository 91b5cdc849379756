#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpack the AAR dependencies onto the
# class path, run Debian's aapt over the app's and the AARs' resources (R classes, compiled
# into target/classes, and target/resources.ap_), and write Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=(com.brirador.widgets com.elrevan.monthyearpicker com.xenione.digit)
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] && [ "$d" -nt "$aar" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
  dest="$t/classes"
  case "$(basename "$d")" in androidx.test.*) dest="$t/test-classes";; esac
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x "META-INF/*" || [ $? -eq 11 ]; }  # 11: nothing but META-INF
  done
  [ "$dest" = "$t/classes" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# The assets go into the resource APK too: Robolectric reads them (fonts) from there.
assets=; [ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I "$fw" -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra" $assets
# The R classes are compiled here, not as a source root: the first commit's own copy of
# com/brirador/widgets/R.java stays out of the build by the compiler's exclude list, and that
# pattern would drop the generated one too.
find "$t/generated-sources/r" -name R.java > "$t/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$t/classes" @"$t/r-sources.txt"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.talvetia.mbank
PROPS
