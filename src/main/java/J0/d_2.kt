package J0

/**
 * One of the library callback interfaces R8 merged into ObjectWrapper; every method ObjectWrapper
 * overrides is declared by its other supertypes, so nothing is declared here.
 */
interface d_2
