-- Local copy of the data last loaded from the web API, read when there is no network.
-- SQLParser joins lines without a separator, so every line ends in "(", "," or ";".
CREATE TABLE vremenska_prognozna (
id INTEGER,
temp INTEGER,
tMin INTEGER,
tMax INTEGER,
bVjetra INTEGER,
sVjetar TEXT,
sVjetra INTEGER,
grad TEXT,
slika TEXT,
dan INTEGER);
CREATE TABLE vijesti (
id INTEGER PRIMARY KEY,
title TEXT,
alias TEXT,
introtext TEXT,
fulltext TEXT,
state INTEGER,
catid INTEGER,
created TEXT,
images TEXT,
hits INTEGER,
slike TEXT);
CREATE TABLE vodostaj (
rijekaID INTEGER PRIMARY KEY,
temperatura INTEGER,
protok INTEGER,
vodostaj INTEGER,
mjesto TEXT,
rijeka TEXT,
opis TEXT,
kotanule INTEGER,
kotaredovno INTEGER,
kotavanredno INTEGER,
apsminvalue INTEGER,
apsminvaluedatum TEXT,
apsmaxvalue INTEGER,
apsmaxvaluedatum TEXT,
razlika INTEGER,
datum TEXT,
status INTEGER);
