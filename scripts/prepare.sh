#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs' classes into target/(test-)classes,
# makes R and the resources apk with aapt, and builds the native libraries' replacements.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/native $T/aar-res

unz() { unzip -qq -o "$@" 2>/dev/null || [ $? -eq 11 ]; } # 11: the -x pattern matched nothing

unpack() { # aar dest
  local aar=$1 dest=$2 tmp
  tmp=$(mktemp -d)
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unz "$tmp/classes.jar" -d "$dest" -x 'META-INF/*'
  for j in "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unz "$j" -d "$dest" -x 'META-INF/*'
  done
  if [ "$dest" = "$T/classes" ] && [ -s "$tmp/R.txt" ] && [ -d "$tmp/res" ]; then
    local name
    name=$(basename "$aar" .aar)
    rm -rf "$T/aar-res/$name"
    cp -r "$tmp/res" "$T/aar-res/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n1 > "$T/aar-res/$name.pkg"
  fi
  rm -rf "$tmp"
}

for aar in $T/aars/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

RES=(-S src/main/res)
PKGS=com.talvetor.echat:tb.tbconfsdk
for pkgfile in $T/aar-res/*.pkg; do
  [ -f "$pkgfile" ] || continue
  RES+=(-S "${pkgfile%.pkg}")
  PKGS="$PKGS:$(cat "$pkgfile")"
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_

# the native libraries that the code loads, replaced by small host builds (stubs/native)
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
