#!/usr/bin/env python3
# Writes silent placeholder sounds to src/main/resources/sounds/: the music of Sounds.GAME_SOUND_FILES
# as MP3 and the effects that MainCanvas loads as WAV. Standard library only: python3 tools/sounds.py
import os
import re
import wave

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
JAVA = os.path.join(ROOT, 'src', 'main', 'java', 'sk', 'minotra', 'hungryworms')
OUT = os.path.join(ROOT, 'src', 'main', 'resources', 'sounds')

# MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, joint stereo, no CRC: 417-byte frames. Zero side info and
# main data (no bits, global gain 0) decode as silence.
MP3_FRAME = bytes([0xFF, 0xFB, 0x90, 0x64]) + bytes(417 - 4)


def names(java_file, pattern):
	src = open(os.path.join(JAVA, java_file), encoding='utf-8').read()
	return re.findall(pattern, src)


def main():
	os.makedirs(OUT, exist_ok=True)
	for n in names('Sounds.java', r'"(\w+\.mp3)"'):
		with open(os.path.join(OUT, n), 'wb') as f:
			f.write(MP3_FRAME * 3)
	for n in names('MainCanvas.java', r'"([\w-]+\.wav)"'):
		w = wave.open(os.path.join(OUT, n), 'wb')
		w.setnchannels(1)
		w.setsampwidth(1)
		w.setframerate(8000)
		w.writeframes(b'\x80' * 400)	# 50 ms of unsigned 8-bit silence
		w.close()


if __name__ == '__main__':
	main()
