#!/bin/bash
# Starts the app on a clean checkout: installs aapt if needed, then runs the stub server and the
# launcher activity under Robolectric, and prints the path of the PNG of the home screen.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi
mvn -B -Pstart test | grep -E 'Home screen|Tests run:|BUILD|ERROR'
