/* Stand-in for the outside SDKs' native libraries gugame166, h50 and megjb: an empty library. */
int stub_native_library_loaded(void) { return 1; }
