#!/usr/bin/env bash
# Build step run by Maven at generate-sources (there is no Android Gradle plugin here):
# unpacks the AAR dependencies that maven-dependency-plugin copied to target/dependency/<scope>/,
# puts their classes on the class paths (test-scope AARs on the test one), and runs Debian's
# aapt v1 over the app's and the libraries' resources to make the R sources of the app and of every
# library package, and the resource apk (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
resdirs=()
packages=()
for scope in compile provided test; do
  for aar in "$T"/dependency/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
    [ -d "$d/res" ] || continue
    # Rewrites for syntax that aapt v1 can't read, each for an error it gave.
    rm -rf "$d"/res/*-v3[1-9]
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr name="android:lStar" ?/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    if grep -rqs '<macro ' "$d/res"; then
      # Material's macros: each @macro/name use takes the macro's value.
      grep -rhs '<macro ' "$d/res" | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#\1 \2#' > "$d/macros.txt"
      while read -r name value; do
        grep -rls "@macro/$name\"" "$d/res" | xargs -r sed -i "s#@macro/$name\"#$value\"#g" || true
        grep -rls "@macro/$name<" "$d/res" | xargs -r sed -i "s#@macro/$name<#$value<#g" || true
      done < "$d/macros.txt"
      find "$d/res" -name '*.xml' -exec sed -i -e '/<macro /d' {} +
    fi
    resdirs+=(-S "$d/res")
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'zennotec.odinrune.runasadivinatorias' | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
