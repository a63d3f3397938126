#!/bin/sh
# Stand-in for the library store that a site's own publishing script delivers books to:
# copies the book named by its one argument into library/ under the working directory.
# Exits non-zero when that file does not exist.
[ -f "$1" ] || { echo "no such book: $1" >&2; exit 1; }
mkdir -p library && cp "$1" library/
