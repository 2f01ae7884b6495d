// The definition pages load this script; they need no behaviour of their own yet.
