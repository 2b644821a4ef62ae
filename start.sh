#!/usr/bin/env bash
# Starts the meeting service stand-in and the app in MicroEmulator's window (under Xvfb when
# there is no display). SMS sent are recorded in target/sms-outbox.txt.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java stubs/MeetingService.java 8080 &
trap 'kill $!' EXIT
emulator="java -cp target/classes:$(cat target/cp.txt) org.microemu.app.Main --appclassloader system --rms memory --propertiesjad Meetings.jad MeetingsMIDlet"
if [ -n "$DISPLAY" ]; then $emulator; else xvfb-run -a -s "-screen 0 800x600x24" $emulator; fi
