#!/usr/bin/env python3
# Writes the placeholder art: plain one-colour PNGs in src/main/resources/<W>x<H>/ for every image,
# sprite sheet and font.png that Resources.java names. Sizes come from the layout formulas of
# MainCanvas.initUIdetails and the screens' beforeShow/paint; the checks below fail loudly when a
# layout does not fit. It also checks that the texts in lang/*/m.csr fit where the screens draw them.
# Standard library only: python3 tools/art.py
import os
import re
import struct
import sys
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src', 'main', 'resources')
RESOURCES_JAVA = os.path.join(ROOT, 'src', 'main', 'java', 'sk', 'minotra', 'hungryworms', 'Resources.java')

SCREENS = [(240, 320), (240, 400), (320, 480), (360, 640), (480, 640), (480, 800), (480, 854), (540, 960),
		   (600, 1024), (640, 1024), (720, 1280), (800, 1280), (900, 1440), (1080, 1920), (1200, 1920), (1280, 1920)]

# font.png height per screen; each must be a case of Resources.createGFontInstr
FONT_H = {(240, 320): 14, (240, 400): 14, (320, 480): 20, (360, 640): 20, (480, 640): 20, (480, 800): 31,
		  (480, 854): 31, (540, 960): 31, (600, 1024): 34, (640, 1024): 34, (720, 1280): 38, (800, 1280): 38,
		  (900, 1440): 46, (1080, 1920): 51, (1200, 1920): 58, (1280, 1920): 58}

COLOURS = {
	'splash': 0x3A6EA5, 'splash2': 0x2E8B57, 'bg1': 0x87CEEB, 'bg2': 0xF4A460, 'bg3': 0x9370DB, 'rot': 0x404040,
	'l': 0xFFD700, 'mi_selector': 0xFF00FF, 'ui_about': 0x1E90FF, 'ui_back': 0xDC143C, 'ui_exit': 0x8B0000,
	'ui_instructions': 0x4682B4, 'ui_locked': 0x708090, 'ui_no': 0xB22222, 'ui_yes': 0x228B22,
	'ui_pack_small': 0xDAA520, 'ui_play': 0x32CD32, 'ui_restart': 0xFF8C00, 'lang_en': 0x00247D,
	'lang_de': 0xFFCE00, 'lang_fr': 0x0055A4, 'lang_it': 0x009246, 'lang_es': 0xAA151B, 'lang_pt': 0x006600,
	'lang_ru': 0x0039A6, 'lang_sk': 0xEE1C25, 'star_light': 0xFFEF00, 'pointer_dot': 0xFFFFFF,
	'bee_lose': 0x6B8E23, 'bee_stars': 0xFFA500, 'star_gray': 0x808080, 'stick_light': 0xDEB887,
	'stick_dark': 0x8B4513, 'result_bar_empty': 0x2F4F4F, 'result_bar_full': 0x7CFC00, 'power_bar': 0xFF4500,
	'power_bar_bg': 0x333333, 'ui_back_to_menu': 0x6A5ACD, 'ui_pack_big': 0xCD853F, 'red_button': 0xFF0000,
	'win': 0xFFC0CB, 'ui_info': 0x00CED1, 'ui_window_bcgrnd': 0xA0522D, 'ui_window_bcgrnd1': 0xD2691E,
	'i_siska': 0x8B5A2B, 'i_bomb': 0x111111, 'i_drevo': 0xC19A6B, 'i_vlocka': 0xE0FFFF, 'i_balon': 0xFF1493,
	'i_bodliak': 0xFFB000, 'i_lad': 0xB0E0E6, 'i_med': 0xA9A9A9, 'i_skala': 0x696969, 'i_trojl': 0x9ACD32,
	'ui_arrows': 0xF0E68C, 'ui_window_skin': 0x5C3A1E, 'ui_sound_on_off': 0x40E0D0,
	'ui_window_skin_highlighted': 0x9E6B3A, 'bee': 0xE8A317, 'dym': 0xC0C0C0, 'stone_particles': 0x778899,
	'wood_particles': 0xBC8F8F, 'dym_2': 0xD3D3D3, 'loading_dots': 0xFFFAF0, '123': 0xFF6347,
	'ui_game_arrows': 0xEEE8AA, 'ui_arrows_v': 0xF5DEB3, 'font': 0xFFFFFF,
}


def png(path, w, h, rgb):
	# 1-bit palette image with a single palette entry: every pixel is index 0
	def chunk(kind, data):
		return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
	raw = (b'\0' * (1 + (w + 7) // 8)) * h
	with open(path, 'wb') as f:
		f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 1, 3, 0, 0, 0))
				+ chunk(b'PLTE', rgb.to_bytes(3, 'big')) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def png_size(path):
	with open(path, 'rb') as f:
		head = f.read(24)
	return struct.unpack('>II', head[16:24])


def read_resources():
	src = open(RESOURCES_JAVA, encoding='utf-8').read()
	images = re.findall(r'case IMG_\w+: imgName = "(\w+)"', src)
	sprites = {n: (int(x), int(y)) for n, x, y in
			   re.findall(r'case SPR_\w+: sprName = "(\w+)"; slicesX = (\d+); slicesY = (\d+)', src)}
	body = src[src.index('GFont createGFontInstr'):src.index('GFont createGFontNums')]

	def chars(name):
		m = re.search(r'char ' + name + r'\[\] = new char\[\] \{(.*?)\};', body, re.S)
		return re.findall(r"'(\\\\|\\'|[^'])'", m.group(1))
	tables = {'fontCharsPrimary': chars('fontCharsPrimary'), 'fontCharsSecondary': chars('fontCharsSecondary')}
	fonts = {}
	switch = body[body.index('switch (gFontImg.getHeight())'):]
	for h, block in re.findall(r'case (\d+):(.*?)break;', switch, re.S):
		table = tables[re.search(r'fontChars = (\w+);', block).group(1)]
		listed = re.search(r'new short\[\]\s*\{(.*?)\}', block, re.S)
		if listed:
			widths = [int(v) for v in re.findall(r'\d+', listed.group(1))]
		else:
			widths = [0] * int(re.search(r'new short\[(\d+)\]', block).group(1))
			for i, v in re.findall(r'fontCharsWidth\[(\d+)\] = (\d+);', block):
				widths[int(i)] = int(v)
		table = [c.replace('\\\\', '\\').replace("\\'", "'") for c in table]
		assert len(widths) >= len(table), h
		fonts[int(h)] = (table, widths[:len(table)])
	return images, sprites, fonts


def ui(W):
	# MainCanvas.initUIdetails
	if W in (600, 480, 360):
		T = W * 3 // 5
		a = ((W - T) >> 1) * 7 // 10
	else:
		T = W * 4 // 6
		a = ((W - T) >> 1) * 9 // 10
	off = ((W - T) >> 1) - ((W - T) >> 2) - (a >> 1)
	return T, a, off, off >> 1


def power_bar_offset(W):
	return {480: 16, 360: 6, 240: 5, 320: 5, 600: 20}.get(W, 4)


def plan(W, H):
	"""Frame size of every sprite and size of every image for one screen, plus the key values."""
	T, a, off, off2 = ui(W)
	cell = (480 if W == 600 else W) // 10
	cw, ch = T // 5 - 2 * off2, T // 4 - 2 * off2		# a level cell in ScreenSelectLevel
	star = cw // 3 - 1
	icon = a // 2
	h36 = min(icon, max(icon - 2 * off, (2 * icon + 2) // 3))
	item = cell - 2
	worm = cell * 9 // 10
	dot = max(2, icon // 4)
	k = dict(T=T, a=a, off=off, off2=off2, cell=cell, star=star, icon=icon, F=FONT_H[(W, H)], item=item,
			 worm=worm)
	frames = {
		'i_siska': (item, item), 'i_bomb': (item, item), 'i_drevo': (item, item), 'i_vlocka': (item, item),
		'i_balon': (item, item), 'i_bodliak': (item, item), 'i_lad': (cell, cell), 'i_med': (item, item),
		'i_skala': (item, item), 'i_trojl': (item, item), 'ui_arrows': (icon, icon),
		'ui_sound_on_off': (icon, icon), 'bee': (worm, worm), 'dym': (cell, cell), 'dym_2': (cell, cell),
		'stone_particles': (cell // 2, cell // 2), 'wood_particles': (cell // 2, cell // 2),
		'loading_dots': (dot, dot), '123': (T // 5, T * 3 // 10), 'ui_game_arrows': (icon, icon),
		'ui_arrows_v': (icon, icon),
	}
	bar_seg = 2 * star
	images = {
		'splash': (W, H), 'splash2': (W, H), 'bg1': (W, H), 'bg2': (W, H), 'bg3': (W, H), 'rot': (W, H),
		'l': (W * 3 // 5, W * 3 // 10), 'mi_selector': (H // 20, H // 20),
		'ui_about': (icon, icon), 'ui_back': (icon, icon), 'ui_exit': (icon, icon), 'ui_instructions': (icon, icon),
		'ui_info': (icon, icon), 'ui_play': (icon, icon), 'ui_restart': (icon, icon), 'ui_yes': (icon, icon),
		'ui_no': (icon, icon), 'ui_locked': (min(2 * star, ch // 2 - 1),) * 2,
		'ui_pack_small': (T * 3 // 10, T // 8), 'ui_pack_big': (T * 2 // 5, T * 3 // 10),
		'star_light': (star, star), 'star_gray': (star, star), 'pointer_dot': (max(3, cell // 6),) * 2,
		'bee_lose': (T // 4, T // 4), 'bee_stars': (T // 4, T // 4), 'win': (T // 2, T // 5),
		'stick_light': (icon // 4, icon * 2), 'stick_dark': (icon // 4, icon * 2),
		'result_bar_empty': (3 * bar_seg, max(4, star * 2 // 3)), 'result_bar_full': (3 * bar_seg, max(4, star * 2 // 3)),
		'power_bar': (W // 30 * 15, max(4, icon // 2)), 'power_bar_bg': (W // 30 * 15, max(4, icon // 2)),
		'ui_back_to_menu': (icon, h36), 'red_button': (icon, icon),
	}
	for n in ('lang_en', 'lang_de', 'lang_fr', 'lang_it', 'lang_es', 'lang_pt', 'lang_ru', 'lang_sk'):
		images[n] = (W * 2 // 5, H // 10)
	# the skin frame: as large as arrowBackgroundSize/6 allows, shrunk until every skinned rectangle holds 3 frames
	f = a // 6
	base = len(check(W, H, k, frames, images, 1, None))
	while f > 1 and len(check(W, H, k, frames, images, f, None)) > base:
		f -= 1
	k['f'] = f
	frames['ui_window_skin'] = frames['ui_window_skin_highlighted'] = (f, f)
	images['ui_window_bcgrnd'] = images['ui_window_bcgrnd1'] = (2 * f, 2 * f)
	return k, frames, images


def text_width(font, s):
	table, widths = font
	w = 0
	for c in s:
		if c == ' ':
			w += widths[0]
		else:
			w += widths[table.index(glyph(table, c))]
	return w


def glyph(table, c):
	if c in table:
		return c
	u = c.upper()
	if len(u) == 1 and u in table:
		return u
	raise ValueError('no glyph for %r' % c)


def wrap(font, text, width):
	"""Greedy word wrap; returns the lines."""
	lines = []
	for para in text.split('\n'):
		line = ''
		for word in para.split(' '):
			cand = word if not line else line + ' ' + word
			if line and text_width(font, cand) > width:
				lines.append(line)
				line = word
			else:
				line = cand
		lines.append(line)
	return lines


def check(W, H, k, frames, images, f, fonts):
	"""Layout checks for one screen; returns the list of failures. Texts are checked too when fonts
	(the parsed glyph tables) are given."""
	T, a, off, off2, F, star, cell = k['T'], k['a'], k['off'], k['off2'], k['F'], k['star'], k['cell']
	fail = []

	def need(cond, what):
		if not cond:
			fail.append(what)

	iw = lambda n: images[n][0]
	ih = lambda n: images[n][1]
	fw = lambda n: frames[n][0]
	fh = lambda n: frames[n][1]
	font = fonts[F] if fonts else None
	digits = lambda s: text_width(font, s) if font else len(s) * F * 2 // 3
	# buttons skinned from 3x3 frames
	back_w = iw('ui_play') * 3 // 2
	need(a >= 3 * f and back_w >= 3 * f, 'arrow/back button < 3 skin frames')
	for n in ('ui_play', 'ui_back', 'ui_restart', 'ui_yes', 'ui_no', 'ui_about', 'ui_info', 'ui_exit'):
		need(ih(n) <= a - 2 * f and iw(n) <= T - 2 * f, n + ' does not fit a button')
	for n in ('ui_arrows', 'ui_sound_on_off', 'ui_arrows_v'):
		need(fh(n) <= a - 2 * f and fw(n) <= a - 2 * f, n + ' does not fit an arrow square')
	need(iw('ui_back') <= back_w, 'ui_back wider than its button')
	# loading box (MainCanvas.paintLoading)
	d = fw('loading_dots')
	need(3 * d <= back_w - 2 * f and fh('loading_dots') <= a // 2 - f, 'loading dots')
	# ScreenLanguages: 2 columns, 4 rows
	need(W - 2 * iw('lang_en') > 0 and H - 4 * ih('lang_en') > 0, 'language buttons')
	# ScreenAbout / ScreenLogos
	need(iw('l') <= W - 2 * off and ih('l') <= H - 4 * off - 2 * a, 'logo in the about table')
	# ScreenInstructions: back button right of the down arrow
	need(W - off - back_w >= (W + a) // 2, 'back button overlaps the down arrow')
	# ScreenSelectPack
	need(iw('ui_pack_big') + fw('123') <= T - 2 * f and max(ih('ui_pack_big'), fh('123')) <= T // 2 - f,
		 'pack image + number in the table')
	need(T // 2 + ih('ui_pack_big') // 2 + off + max(star, F) <= T - f, 'pack stars row in the table')
	# ScreenSelectLevel
	cw, ch = T // 5 - 2 * off2, T // 4 - 2 * off2
	need(cw >= 3 * f and ch >= 3 * f, 'level cell < 3 skin frames')
	need(3 * star <= cw and star <= ch // 2, 'three stars in a level cell')
	need(F <= ch // 2 + 2 * off2 and digits('20') <= cw, 'level number in a level cell')
	need(iw('ui_locked') <= cw and ih('ui_locked') <= ch // 2, 'lock in a level cell')
	need(max(ih('ui_pack_small'), fh('123')) <= (H - T) // 2 and iw('ui_pack_small') + fw('123') <= W,
		 'pack header above the level table')
	# ScreenGame upper HUD
	hud = star + 4 * off + 4 if W == 240 else a + 4
	need(hud >= 3 * f, 'HUD < 3 skin frames')
	need(ih('ui_back_to_menu') <= hud - 4 and ih('result_bar_empty') <= hud - 4 and star <= hud - 4,
		 'menu button / star bar in the HUD')
	worm = fw('bee')
	if W == 240:
		need(worm <= hud and F <= hud - 4, 'worm icon / shots text in the HUD')
		shots_end = worm + 2 * off + (W - 10 * cell) // 2 + digits('20/20')
	else:
		need(worm // 2 + F <= hud - 2 and worm * 5 // 4 <= hud, 'worm icon / shots text in the HUD')
		shots_end = worm + worm // 4 + digits('20/20')
	for touch in (True, False):
		if W in (480, 600, 360):
			menu_x = W + 2 - off - iw('ui_back_to_menu')
		elif touch:
			menu_x = W + 2 - 4 * off - iw('ui_back_to_menu')
		else:
			menu_x = W - iw('ui_back_to_menu') - 4 * off - 2
		bar_x = menu_x - off - iw('result_bar_empty') - star // 2
		need(bar_x >= shots_end + off, 'star bar overlaps the shots text (touch=%s)' % touch)
		# bottom control bar
		if touch:
			cb = fh('ui_game_arrows') * (2 if W == 240 and H > 350 else 3 / 2 if W == 240 and H > 319 else 1)
			cb = int(cb) + 2 * off2
		else:
			cb = ih('power_bar') + 4 * off
		fire_w = iw('red_button') + 4 * off + 4
		need(cb + 2 >= 3 * f and fire_w >= 3 * f, 'control bar < 3 skin frames (touch=%s)' % touch)
		if touch:
			bar_w = W - fire_w + 8 if W in (480, 600, 360) else W - fire_w + 4
			need(ih('red_button') <= cb and fh('ui_game_arrows') <= cb, 'fire button / arrows in the control bar')
			need((bar_w - 4) // 2 >= max(3 * f, fw('ui_game_arrows')), 'arrow buttons')
		else:
			bar_w = W + 2
		need(iw('power_bar') <= bar_w - 2 * f, 'power bar width (touch=%s)' % touch)
		need(ih('power_bar') + power_bar_offset(W) <= cb + 2 - f, 'power bar height (touch=%s)' % touch)
	# ScreenGame result table
	rb_w = (T - (off2 << 1)) // 3
	rb_h = ih('ui_back_to_menu') + (off << 1)
	need(rb_w >= 3 * f and rb_h >= 3 * f, 'result buttons < 3 skin frames')
	for n in ('ui_back_to_menu', 'ui_restart', 'ui_play'):
		need(iw(n) <= rb_w - 2 * f and ih(n) <= rb_h, n + ' in a result button')
	need((H - T) // 2 + T + off2 + rb_h <= H, 'result buttons below the screen')
	bee = ih('bee_stars')
	centre = bee + ((T - off - bee) >> 1) + (0 if W in (480, 360) else off)
	need(centre - star - bee - 2 * off >= off, 'bee image above the table')
	need(centre <= T - 2 * F - off, 'stars overlap the result text')
	need(4 * off + ih('win') + F <= centre - star, 'win image/text overlap the stars')
	need(3 * star + 2 * off <= T - 2 * f and iw('win') <= T - 2 * f and iw('bee_stars') <= T - 2 * f, 'result table width')
	# tutorial panels
	tut_h = H - a - a // 2
	need(6 * fw('i_balon') < W and 2 * fh('i_balon') <= tut_h // 2, 'tutorial balloons')
	need(2 * k['item'] <= tut_h // 2, 'tutorial item')
	if not fonts:
		return fail
	# texts
	for code in ('en', 'de', 'es', 'fr', 'pt'):
		t = read_texts(code)
		line = lambda i, width, what: need(text_width(font, t[i]) <= width, '%s %d: %s' % (code, i, what))
		fits = lambda s, width, height, what: need(len(wrap(font, s, width)) * F <= height, '%s: %s' % (code, what))
		line(4, W - 2 * off, 'sound question on one line')
		line(27, W - 2 * off, 'quit question on one line')
		line(7, T, 'win text on one line in the result table')
		for i in (8, 9, 10):
			fits('20 ' + t[i], T - 2 * off, 2 * F, 'text %d in two lines' % i)
		fits(t[11], T - 2 * off, 2 * F, 'text 11 in two lines')
		fits(t[18], T - 2 * off, tut_h - 2 * fh('i_balon'), 'tutorial 18 below the balloons')
		for i in range(19, 27):
			obj = k['item'] * 3 // 2 if i == 24 else 2 * k['item']
			fits(t[i], W // 2, tut_h // 2 - obj, 'tutorial %d in its panel' % i)
		# 28 goes under the win image; for 29 the table grows upwards to hold it
		fits(t[28], T, T - 3 * off - ih('win'), 'text 28 below the win image')
		fits(t[29], T, (H - T) // 2 + ih('bee_lose') - F, 'text 29 in the grown result table')
	return fail


_texts = {}


def read_texts(code):
	if code not in _texts:
		d = {}
		for ln in open(os.path.join(RES, 'lang', code, 'm.csr'), encoding='utf-8').read().splitlines():
			if ln:
				i, s = ln.split('=', 1)
				d[int(i)] = s.replace('\\n', '\n')
		_texts[code] = d
	return _texts[code]


def main():
	images, sprites, fonts = read_resources()
	problems = []
	print('%-10s %4s %4s %4s %4s %4s %5s %4s %4s %4s' % ('screen', 'font', 'skin', 'star', 'icon', 'cell', 'item', 'bee', 'tbl', 'arr'))
	for W, H in SCREENS:
		k, frames, sizes = plan(W, H)
		assert set(sizes) == set(images) - set(sprites) and set(frames) == set(sprites), 'names differ from Resources.java'
		for p in check(W, H, k, frames, sizes, k['f'], fonts):
			problems.append('%dx%d: %s' % (W, H, p))
		d = os.path.join(RES, '%dx%d' % (W, H))
		os.makedirs(d, exist_ok=True)
		for n, (w, h) in sizes.items():
			png(os.path.join(d, n + '.png'), w, h, COLOURS[n])
		for n, (w, h) in frames.items():
			sx, sy = sprites[n]
			png(os.path.join(d, n + '.png'), w * sx, h * sy, COLOURS[n])
		table, widths = fonts[k['F']]
		png(os.path.join(d, 'font.png'), sum(widths), k['F'], COLOURS['font'])
		print('%-10s %4d %4d %4d %4d %4d %5d %4d %4d %4d' % ('%dx%d' % (W, H), k['F'], k['f'], k['star'], k['icon'],
																k['cell'], k['item'], k['worm'], k['T'], k['a']))
		# read back what was written
		for n in list(images) + list(sprites) + ['font']:
			w, h = png_size(os.path.join(d, n + '.png'))
			if n in sprites:
				assert w % sprites[n][0] == 0 and h % sprites[n][1] == 0, n
			if n == 'font':
				assert h in fonts and w == sum(fonts[h][1]), n
	for code in ('en', 'de', 'es', 'fr', 'pt'):
		t = read_texts(code)
		if sorted(t) != [2, 4, 7, 8, 9, 10, 11, 12, 13, 15, 16] + list(range(18, 30)):
			problems.append('%s: ids %s' % (code, sorted(t)))
		for i, s in t.items():
			try:
				text_width(fonts[14], s.replace('\n', ''))
			except ValueError as e:
				problems.append('%s %d: %s' % (code, i, e))
	for p in problems:
		print('DOES NOT FIT', p)
	sys.exit(1 if problems else 0)


if __name__ == '__main__':
	main()
