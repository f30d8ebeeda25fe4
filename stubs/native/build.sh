#!/bin/bash
# Builds the stand-ins for the native libraries the engine loads and the repository lacks:
# libnative-lib-slapshot.so and libnativelib-nfiq.so (sources beside this script), with g++
# against Debian's OpenCV 4.6 (libopencv-dev) and the JDK's JNI headers, into OUTDIR. The tests
# find them through -Djava.library.path=OUTDIR. Rebuilds only what is older than its sources.
# Usage: build.sh OUTDIR
set -euo pipefail
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)

jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
[ -f "$jdk/include/jni.h" ] || { echo "build.sh: no jni.h under $jdk/include" >&2; exit 1; }

mkdir -p "$out"
for lib in native-lib-slapshot nativelib-nfiq; do
    so="$out/lib$lib.so"
    if [ -f "$so" ] && [ "$so" -nt "$src/$lib.cpp" ] && [ "$so" -nt "$src/ridge_measures.hpp" ] \
            && [ "$so" -nt "$src/build.sh" ]; then
        continue
    fi
    echo "build.sh: building $so"
    # Linking OpenCV's Java library as well makes its Mat natives available once this library
    # is loaded, as the real library does on a phone.
    # shellcheck disable=SC2046
    g++ -std=c++17 -O2 -shared -fPIC -o "$so" "$src/$lib.cpp" \
        -I"$jdk/include" -I"$jdk/include/linux" $(pkg-config --cflags opencv4) \
        -Wl,--as-needed $(pkg-config --libs opencv4) -Wl,--no-as-needed /usr/lib/jni/libopencv_java460.so
done
