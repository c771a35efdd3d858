#!/bin/sh
# Debian packages the Maven build needs: aapt, the API 29 framework-res.apk it links against, and the ffmpeg that the libffmpeg stand-in runs.
set -e
command -v aapt >/dev/null && command -v ffmpeg >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && exit 0
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res ffmpeg >/dev/null
