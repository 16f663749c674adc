package app.sqlite

// The shrunk name of androidx.sqlite's program interface.
typealias SqliteProgram = androidx.sqlite.db.SupportSQLiteProgram
