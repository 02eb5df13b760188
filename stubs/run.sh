#!/bin/sh
# Starts the program with the stand-ins of stubs/: the xdg-open stand-in (stubs/bin, first on
# PATH), the search stand-in as the JVM's HTTP proxy, the sound device stand-in on the class path,
# and the meaning, sound and tool add-ons compiled into the program's add-on folder.
# Usage: stubs/run.sh   (from any folder)
cd "$(dirname "$0")/.." || exit 1
ROOT=$(pwd)
JAR=flashcards/target/flashcards.jar
ADDON=flashcards/target/add-on
BUILD=stubs/build

# The add-ons run these commands; tell which Debian packages are missing.
MISSING=
command -v wn >/dev/null 2>&1 || MISSING="$MISSING wordnet"
command -v espeak-ng >/dev/null 2>&1 || MISSING="$MISSING espeak-ng"
if [ -n "$MISSING" ]; then
	echo "Missing Debian packages:$MISSING (install with: apt-get install$MISSING)"
fi

if [ ! -f "$JAR" ]; then
	mvn -B -q package -DskipTests || exit 1
fi

mkdir -p "$ADDON/meaning" "$ADDON/sound" "$ADDON/tools" "$BUILD"
javac --release 8 -nowarn -cp "$JAR" -d "$ADDON" stubs/addons/meaning/*.java stubs/addons/sound/*.java stubs/addons/tools/*.java || exit 1

# The sound device stand-in: Java sources and a services file, found by the JDK's sound system.
if [ -d stubs/sounddevice/java ]; then
	rm -rf "$BUILD/sounddevice"
	mkdir -p "$BUILD/sounddevice"
	javac -nowarn -cp "$JAR" -d "$BUILD/sounddevice" $(find stubs/sounddevice/java -name '*.java') || exit 1
	if [ -d stubs/sounddevice/resources ]; then
		cp -R stubs/sounddevice/resources/. "$BUILD/sounddevice/"
	fi
fi

# The search stand-in prints its port on its first line; the file is emptied first, so the loop
# below reads this start's own line.
: > "$BUILD/search.out"
java stubs/search/SearchServer.java 0 stubs/search/corpus.txt > "$BUILD/search.out" &
SEARCH=$!
trap 'kill $SEARCH 2>/dev/null' EXIT
trap 'exit 130' INT TERM
i=0
while [ "$(wc -l < "$BUILD/search.out")" -lt 1 ]; do
	if ! kill -0 $SEARCH 2>/dev/null || [ $i -ge 300 ]; then
		echo "The search stand-in did not start"
		exit 1
	fi
	sleep 0.1
	i=$((i + 1))
done
PORT=$(head -n 1 "$BUILD/search.out")
echo "Search stand-in on 127.0.0.1:$PORT"

PATH="$ROOT/stubs/bin:$PATH" java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$BUILD/sounddevice:$JAR" gui.mainframe
