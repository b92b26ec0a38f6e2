// Script of the compare report pages. Both sides of one difference carry the same pair class
// (pair00000, pair00001, ...): the spans in the source and target scripts, the block markers
// around their lines and the connector path and lines between the two scripts.

function pairOf(element) {
	var classes = element.getAttribute('class').split(/\s+/);
	for (var i = 0; i < classes.length; i++) {
		if (/^pair\d+$/.test(classes[i])) {
			return classes[i];
		}
	}
	return null;
}

// Highlights the clicked difference and its pair on the other side, with their rows and connector.
function highlightPair(element) {
	var selected = document.querySelectorAll('.selected');
	for (var i = 0; i < selected.length; i++) {
		selected[i].classList.remove('selected');
	}
	var pair = pairOf(element);
	if (pair == null) {
		return;
	}
	var parts = document.querySelectorAll('.' + pair);
	for (var j = 0; j < parts.length; j++) {
		parts[j].classList.add('selected');
		var row = parts[j].closest('.line');
		if (row != null) {
			row.classList.add('selected');
		}
	}
	var other = document.querySelector((element.classList.contains('source') ? '.right .target.' : '.left .source.') + pair);
	if (other != null) {
		other.scrollIntoView({ block: 'nearest', inline: 'nearest' });
	}
	drawConnectors();
}

// Joins each pair's source and target spans across the middle column, at their current height.
function drawConnectors() {
	var svg = document.getElementById('mainsvg');
	if (svg == null) {
		return;
	}
	var top = svg.getBoundingClientRect().top;
	var width = svg.getBoundingClientRect().width;
	var paths = svg.querySelectorAll('.linePath');
	for (var i = 0; i < paths.length; i++) {
		var pair = pairOf(paths[i]);
		var source = document.querySelector('.left .source.' + pair);
		var target = document.querySelector('.right .target.' + pair);
		var lines = svg.querySelectorAll('line.' + pair);
		if (source == null || target == null) {
			continue;
		}
		var ys = middleOf(source) - top;
		var yt = middleOf(target) - top;
		paths[i].setAttribute('d', 'M8,' + ys + ' C' + width / 2 + ',' + ys + ' ' + width / 2 + ',' + yt + ' ' + (width - 8) + ',' + yt);
		for (var j = 0; j < lines.length; j++) {
			var sourceSide = lines[j].classList.contains('source');
			var y = sourceSide ? ys : yt;
			lines[j].setAttribute('x1', sourceSide ? 0 : width - 8);
			lines[j].setAttribute('x2', sourceSide ? 8 : width);
			lines[j].setAttribute('y1', y);
			lines[j].setAttribute('y2', y);
		}
	}
}

function middleOf(element) {
	var rect = element.getBoundingClientRect();
	return rect.top + rect.height / 2;
}

window.addEventListener('load', drawConnectors);
window.addEventListener('resize', drawConnectors);
