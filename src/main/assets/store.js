// Helpers shared by the three store pages.

// The value as text; undefined and null give "".
function text(value) {
    return (value === undefined || value === null) ? "" : String(value);
}

// Appends a <tag> holding content as plain text to parent and returns it.
function add(parent, tag, content) {
    var node = document.createElement(tag);
    node.textContent = content;
    parent.appendChild(node);
    return node;
}
