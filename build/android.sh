#!/usr/bin/env bash
# Called by the pom before compiling: unpacks the aar libraries (their classes into target/classes,
# the tests' into target/test-classes) and makes R with aapt from the app's and the libraries' res.
set -eu
cd "$(dirname "$0")/.."
framework=$1
mkdir -p target/classes target/test-classes target/generated-sources/r

# Unpacks each aar of $1 into $2, and its classes.jar into $3.
unpack() {
	for aar in "$1"/*.aar; do
		[ -f "$aar" ] || continue
		dir=$2/$(basename "$aar" .aar)
		rm -rf "$dir" && mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir"
		if [ -f "$dir/classes.jar" ]; then
			unzip -q -o "$dir/classes.jar" -d "$3"
		fi
	done
}
unpack target/aars target/aar target/classes
unpack target/test-aars target/test-aar target/test-classes

res=() packages=()
for dir in target/aar/*/; do
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-I "$framework" -F target/shayari.ap_ --extra-packages "$extra"
