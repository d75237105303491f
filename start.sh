#!/usr/bin/env bash
# Starts the stand-in server (stubs/server) on localhost:8090, the address of the app's base-URL
# setting (src/main/res/values/strings.xml), then runs the app under Robolectric and saves its
# main screen as target/launcher.png.
set -e
cd "$(dirname "$0")"
java stubs/server/StubServer.java 8090 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
