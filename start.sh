#!/usr/bin/env bash
# Starts the stub feed server with the given feed file, then the app under Robolectric (Launcher):
# it prints the rows the signals list shows and saves a screenshot.
# Usage: ./start.sh [feed.xml] [screenshot.png]
set -eu
cd "$(dirname "$0")"
feed=$(realpath "${1:-stubs/sample-feed.xml}")
shot=$(realpath -m "${2:-target/screenshot.png}")
port=8089
java stubs/feed/feedstub/FeedServer.java "$feed" $port &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dforexsignals.feed.url=http://127.0.0.1:$port/signals.xml -Dscreenshot="$shot"
