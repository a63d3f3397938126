#!/bin/sh
# Writes a zero byte, then more than a pipe holds to standard output and to standard error.
printf 'a\000b'
head -c 200000 /dev/zero
head -c 200000 /dev/zero >&2
