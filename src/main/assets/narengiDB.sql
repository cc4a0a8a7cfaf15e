-- Schema of narengiDB.sqlite, the database that BaseDao copies to external storage
-- (build: sqlite3 narengiDB.sqlite < narengiDB.sql).
CREATE TABLE [flashcard] (id INTEGER, status BOOLEAN, datetime TEXT, title TEXT, summary TEXT, text TEXT, price TEXT, picture TEXT, fullprice TEXT, isproduct BOOLEAN, isfile BOOLEAN, rate REAL, ratecount INTEGER, deleted BOOLEAN, isspecial BOOLEAN, priority INTEGER, filelike INTEGER, filelink TEXT, viewed INTEGER, lan INTEGER, weight TEXT, bazarid TEXT, authorid INTEGER, superauthor INTEGER, groupid INTEGER);
CREATE TABLE [card] (id INTEGER, status BOOLEAN, datetime TEXT, title TEXT, textfront TEXT, textback TEXT, textsample TEXT, picture TEXT, rate REAL, ratecount INTEGER, row INTEGER, flashcardid INTEGER, difficulty INTEGER, priority INTEGER, chapterid INTEGER);
CREATE TABLE [chapter] (id INTEGER, status BOOLEAN, title TEXT, flashcardid INTEGER, row TEXT);
CREATE TABLE [review] (id INTEGER, status BOOLEAN, datetime TEXT, userid INTEGER, flashcardid INTEGER, cardid INTEGER, reviewcode INTEGER, reviewdate TEXT, reviewstatus BOOLEAN, ef TEXT, interval REAL, repeatation INTEGER);
CREATE TABLE [usersetting] (id INTEGER, status BOOLEAN, userid INTEGER, cardcount TEXT, isreviewagain BOOLEAN, chapterid INTEGER, flashcardid INTEGER);
CREATE TABLE [group] (id INTEGER, status BOOLEAN, title TEXT, picture TEXT, groupid INTEGER, priority INTEGER);
CREATE TABLE [rv] (id INTEGER, issend TEXT, updtime TEXT);
