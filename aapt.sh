#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes, test ones in target/test-classes) and makes R and resources.ap_ with aapt.
set -e
t=target; res=(); pkgs=()
for a in $t/aars/*/*.aar; do
  d=$t/aar/$(basename "$a" .aar); out=$t/classes
  [ "$(basename "$(dirname "$a")")" = test ] && out=$t/test-classes
  rm -rf "$d"; mkdir -p "$d" "$out"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
mkdir -p $t/generated-sources/r $t/res
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/res/resources.ap_
